/*
 * Registers the interface-testing controller as a bean, but only while the test or dev profile is
 * active.
 */
package cc.w0rm.tool.config;

import cc.w0rm.tool.controller.DevController;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Profile;

/**
 * 开发调试模式下生成，用于接口测试
 *
 */
@Configuration
public class DevConfig {

    @Profile({"test", "dev"})
    @Bean
    public DevController getDevController() {
        return new DevController();
    }
}
