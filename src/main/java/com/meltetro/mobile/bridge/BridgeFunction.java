package com.meltetro.mobile.bridge;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;

/**
 * Base interface for all bridge functions.
 * All bridge functions in the plugin system must implement this interface.
 */
public interface BridgeFunction {
    /**
     * Executes the bridge function with the provided parameters.
     *
     * @param parameters The parameters passed to the function
     * @return A Map containing the response data
     * @throws BridgeError.ExecutionFailed If the function execution fails
     * @throws BridgeError.InvalidParameters If the parameters are invalid
     * @throws IOException If there's an I/O error during execution
     * @throws InterruptedException If the execution is interrupted
     * @throws JSONException If there's an error processing JSON data
     */
    Map<String, Object> execute(Map<String, ? extends Object> parameters) throws
            BridgeError.ExecutionFailed,
            BridgeError.InvalidParameters,
            IOException,
            InterruptedException,
            JSONException;
}
