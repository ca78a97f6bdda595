/*
 * A generic envelope for server replies: a numeric code, a success flag, a message, a payload of
 * type T and a coin total.
 */
package sub4sub.video.booster.network;

public class ResponseBase<T> {

    private int ResponseCode;
    private boolean Result;
    private String ResponseMsg;
    /**
     * The name matches the ResultData key that LBViewFragment reads by hand from the raw JSON.
     */
    private T ResultData;
    /**
     * Kept as a string, so callers parse it before doing any arithmetic.
     */
    private String total_coin;

    public int getResponseCode() {
        return ResponseCode;
    }

    public void setResponseCode(int responseCode) {
        ResponseCode = responseCode;
    }

    public boolean isResult() {
        return Result;
    }

    public void setResult(boolean result) {
        Result = result;
    }

    public String getResponseMsg() {
        return ResponseMsg;
    }

    public void setResponseMsg(String responseMsg) {
        ResponseMsg = responseMsg;
    }

    public T getResultData() {
        return ResultData;
    }

    public void setResultData(T resultData) {
        ResultData = resultData;
    }

    public String getTotal_coin() {
        return total_coin;
    }

    public void setTotal_coin(String total_coin) {
        this.total_coin = total_coin;
    }
}
