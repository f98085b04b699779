/*
 * Starts the example application with no profile active. It checks that no DevController bean
 * exists and that a POST to /itest answers 404, so the endpoint is absent unless a profile brings
 * it in.
 */
package cc.w0rm.tool;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import cc.w0rm.tool.controller.DevController;
import cc.w0rm.tool.example.ExampleApplication;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;

@SpringBootTest(classes = ExampleApplication.class)
@AutoConfigureMockMvc
class NoProfileTest {

    @Autowired
    private MockMvc mvc;

    @Autowired
    private ApplicationContext context;

    @Test
    void itestIsAbsentWithoutDevOrTestProfile() throws Exception {
        assertTrue(context.getBeansOfType(DevController.class).isEmpty());
        // Even a well-formed JSON body gets 404, because no handler is mapped for the path.
        mvc.perform(post("/itest").contentType(MediaType.APPLICATION_JSON).content("{}"))
                .andExpect(status().isNotFound());
    }
}
