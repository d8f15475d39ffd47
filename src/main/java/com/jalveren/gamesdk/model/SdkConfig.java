/*
 * Mutable configuration bean holding a source id, a game service and a center service string, plus
 * an init flag, each reached through plain accessors with no checks.
 */
package com.jalveren.gamesdk.model;

public class SdkConfig {
    private String sourceId;
    private String gameService;
    private String centerService;
    /**
     * Starts false and only setSdkInited changes it, so isSdkInited reports false until some
     * caller sets it.
     */
    private boolean isSdkInited = false;

    public SdkConfig() {

    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getCenterService() {
        return centerService;
    }

    public void setCenterService(String centerService) {
        this.centerService = centerService;
    }

    public boolean isSdkInited() {
        return isSdkInited;
    }

    public void setSdkInited(boolean sdkInited) {
        isSdkInited = sdkInited;
    }

    public String getGameService() {
        return gameService;
    }

    public void setGameService(String gameService) {
        this.gameService = gameService;
    }
}
