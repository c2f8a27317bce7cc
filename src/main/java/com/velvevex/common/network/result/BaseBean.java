package com.velvevex.common.network.result;

/** The VELVEVEX API envelope {result, msg, data}. */
public class BaseBean {
    private boolean result;
    private String msg;
    private Object data;

    public BaseBean() {
    }

    public BaseBean(boolean result, String msg, Object data) {
        this.result = result;
        this.msg = msg;
        this.data = data;
    }

    public boolean isResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    /** The answer's bean when result is true; the JSON text of data when it is false. */
    public Object getData() {
        return data;
    }
}
