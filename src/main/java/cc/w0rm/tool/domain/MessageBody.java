/*
 * Carries one message payload, filled by JSON binding in the controller.
 */
package cc.w0rm.tool.domain;

public class MessageBody {
    private Object body;

    public void setBody(Object body) {
        this.body = body;
    }

    public Object getBody() {
        return body;
    }
}
