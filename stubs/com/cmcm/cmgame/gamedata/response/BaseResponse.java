/*
 * Stand-in for the game SDK's server answers (com.cmcm.cmgame is not served):
 * {"result": {"code": 0, "message": "..."}, "data": ...}, code 0 = success.
 */
package com.cmcm.cmgame.gamedata.response;

public class BaseResponse {
    private Result result;

    public boolean isSuccess() {
        return result != null && result.code == 0;
    }

    public Result getResult() {
        return result;
    }

    public static class Result {
        private int code;
        private String message;

        public String getMessage() {
            return message;
        }
    }
}
