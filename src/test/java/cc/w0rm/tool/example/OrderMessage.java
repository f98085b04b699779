package cc.w0rm.tool.example;

/** A message as a message queue client hands it to a consumer. */
public class OrderMessage<T> {
    private T body;

    public OrderMessage(String topic, int flag, long timestamp, Object key, Object tag) {}

    public void setBody(T body) {
        this.body = body;
    }

    public T getBody() {
        return body;
    }
}
