/*
 * Mutable holder whose package-private fields are each read and written through a plain getter and
 * setter: a method name, a string from JS, a ResultBase and a string headed to JS, and a parameter
 * count. The no-arg constructor sets nothing, so the strings and the ResultBase start null and the
 * count starts at 0.
 */
package com.jalveren.gamesdk.model;

public class RefletParams {
    String methodName;
    String dataFromJS;
    ResultBase gameDataToJS;
    String thirdDataToJS;
    int funcParamsCount;

    public RefletParams(){

    }

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public String getDataFromJS() {
        return dataFromJS;
    }

    public void setDataFromJS(String dataFromJS) {
        this.dataFromJS = dataFromJS;
    }

    public ResultBase getGameDataToJS() {
        return gameDataToJS;
    }

    public void setGameDataToJS(ResultBase gameDataToJS) {
        this.gameDataToJS = gameDataToJS;
    }

    public String getThirdDataToJS() {
        return thirdDataToJS;
    }

    public void setThirdDataToJS(String thirdDataToJS) {
        this.thirdDataToJS = thirdDataToJS;
    }

    public int getFuncParamsCount() {
        return funcParamsCount;
    }

    public void setFuncParamsCount(int funcParamsCount) {
        this.funcParamsCount = funcParamsCount;
    }
}
