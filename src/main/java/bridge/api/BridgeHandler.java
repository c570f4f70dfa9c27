package bridge.api;

import org.json.JSONObject;

/**
 * One module of the Unity bridge. consume gets the module's call data ({method_name,
 * method_params0..n}) and returns the call's reply as text.
 */
public interface BridgeHandler {
    String consume(JSONObject data) throws Exception;
}
