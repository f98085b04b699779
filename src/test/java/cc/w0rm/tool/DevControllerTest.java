/*
 * Drives the /itest endpoint through MockMvc with the dev profile active. Each test posts JSON
 * that names a class in the example package, a method and a JSON array of arguments, then compares
 * the raw response text. The cases cover list conversion, a parameter typed by a superclass's type
 * variable, a void method, a consumer fed through a message body, and failures answered with their
 * root cause.
 */
package cc.w0rm.tool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import cc.w0rm.tool.example.ExampleApplication;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.web.servlet.MockMvc;

@SpringBootTest(classes = ExampleApplication.class)
@AutoConfigureMockMvc
@ActiveProfiles("dev")
class DevControllerTest {

    @Autowired
    private MockMvc mvc;

    /**
     * Builds the body by joining strings, so params must already be a JSON array literal. Every
     * call expects status 200, the failure cases included.
     */
    private String itest(String className, String methodName, String params) throws Exception {
        String body = "{\"className\":\"cc.w0rm.tool.example." + className + "\",\"methodName\":\"" + methodName
                + "\",\"params\":" + params + "}";
        return mvc.perform(post("/itest").contentType(MediaType.APPLICATION_JSON).content(body))
                .andExpect(status().isOk())
                .andReturn()
                .getResponse()
                .getContentAsString();
    }

    @Test
    void listParameterIsConvertedAndUnknownPropertyIgnored() throws Exception {
        assertEquals(
                "{\"name\":\"Bob\",\"age\":40}",
                itest("UserService", "oldest", "[[{\"name\":\"Ann\",\"age\":30,\"nick\":\"a\"},{\"name\":\"Bob\",\"age\":40}]]"));
    }

    @Test
    void typeVariableParameterIsResolvedFromSuperclass() throws Exception {
        assertEquals("\"saved UserDTO[name=Ann, age=30]\"", itest("UserService", "save", "[{\"name\":\"Ann\",\"age\":30}]"));
    }

    @Test
    void voidMethodAnswersVoid() throws Exception {
        assertEquals("void", itest("UserService", "delete", "[\"Ann\"]"));
    }

    @Test
    void consumerGetsFirstParamAsMessageBody() throws Exception {
        // The first argument's object must reach onMessage as JSON text in the message body, which
        // onMessage parses back into "pen x3". The null fills the context parameter.
        assertEquals("\"pen x3\"", itest("OrderConsumer", "onMessage", "[{\"item\":\"pen\",\"count\":3},null]"));
    }

    @Test
    void failureAnswersRootCause() throws Exception {
        assertEquals(
                "java.lang.ClassNotFoundException: cc.w0rm.tool.example.NoService",
                itest("NoService", "delete", "[\"Ann\"]"));
        assertEquals(
                "java.lang.IllegalArgumentException: cannot found method:delete",
                itest("UserService", "delete", "[]"));
        assertEquals("java.lang.IllegalArgumentException: no users", itest("UserService", "oldest", "[[]]"));
    }
}
