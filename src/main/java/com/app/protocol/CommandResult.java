/*
 * Holds one command outcome: an int code, passed through XmlProtocol2.normalizeCode by setCode and
 * every constructor that takes a code, so 90003 is stored as 6003, plus an untyped body that the
 * XML parsers fill with a map or list.
 */
package com.app.protocol;

/**
 * 指令操作结果封装
 *
 */
public final class CommandResult {

    Object body;
    /**
     * Package-private, so a direct assignment from inside the package skips the normalization that
     * setCode applies.
     */
    int code;

    public CommandResult() {
    }

    public CommandResult(int code) {
        setCode(code);
    }

    public CommandResult(int code, Object body) {
        setCode(code);
        this.body = body;
    }

    /**
     * 获得结果代码
     *
     * @return 结果代码：成功为0
     */
    public final int getCode() {
        return this.code;
    }

    /**
     * 设置结果代码，经 XmlProtocol2.normalizeCode 转换后保存
     *
     * @param code
     *            0:成功
     */
    public final void setCode(int code) {
        this.code = XmlProtocol2.normalizeCode(code);
    }

    public final void setBody(Object body) {
        this.body = body;
    }

    public final Object getBody() {
        return this.body;
    }
}
