package ad.auth;

/**
 * Receives results of both the general and the WeChat authorization flows.
 */
public interface AuthListener {
    void authResult(AuthResult authResult, String token);
    /**
     *
     * @param code 返回码
     * @param message 返回消息
     * @param authCode 授权码
     * @param state 授权请求时传入的标识
     */
    void authWeChatResult(String code, String message, String authCode, String state);
    void authError(int type, String source, String message);
}
