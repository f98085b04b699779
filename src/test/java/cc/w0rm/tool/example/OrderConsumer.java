/*
 * Parses the message body as JSON and returns its item text and its count, as in "pen x3". The
 * context argument is never read.
 */
package cc.w0rm.tool.example;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.springframework.stereotype.Component;

@Component
public class OrderConsumer {

    public String onMessage(OrderMessage<String> message, Object context) throws Exception {
        JsonNode order = new ObjectMapper().readTree(message.getBody());
        return order.get("item").asText() + " x" + order.get("count").asInt();
    }
}
