/*
 * Serves one POST endpoint that calls a public method on a Spring bean, chosen by class name and
 * method name in the request, with arguments from the JSON body. The class is loaded with the bean
 * class loader and the bean is fetched from the application context; Spring injects both through
 * the Aware callbacks. The first method that matches by name and parameter count is used. Each raw
 * argument is re-read into that method's resolved generic parameter type. The return value, or the
 * root cause of any failure, is rendered into a string response.
 */
package cc.w0rm.tool.controller;

import cc.w0rm.tool.domain.DevReqDTO;
import cc.w0rm.tool.domain.MessageBody;
import cc.w0rm.tool.util.ClassUtil;
import cc.w0rm.tool.util.JacksonUtil;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JavaType;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanClassLoaderAware;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.util.ClassUtils;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 接口测试
 */
@RestController
@RequestMapping("/")
public class DevController implements ApplicationContextAware, BeanClassLoaderAware {

    private static final Logger log = LoggerFactory.getLogger(DevController.class);

    /**
     * Set by setApplicationContext during bean initialisation and read on every request to look up
     * the target bean.
     */
    private ApplicationContext applicationContext;

    /**
     * Set by setBeanClassLoader and used to resolve the requested class name.
     */
    private ClassLoader classLoader;

    /**
     * Lookup and invocation failures, including a null params array, are caught below, so the
     * caller gets a text answer instead of an error status; only JSON serialisation inside
     * getResult can still throw.
     */
    @PostMapping("/itest")
    public Object interfaceTest(@RequestBody DevReqDTO devReqDTO) throws Exception {
        final String className = devReqDTO.getClassName();
        final String methodName = devReqDTO.getMethodName();
        final Object[] params = devReqDTO.getParams();

        Object result = null;
        Exception exp = null;

        try {
            final Class<?> clazz = ClassUtils.forName(className, classLoader);
            // getBean by type needs exactly one matching bean; zero or several raise an exception
            // that is reported as text.
            Object bean = applicationContext.getBean(clazz);
            Method targetMethod = null;
            // getMethods covers public methods, inherited ones included. When overloads share a
            // name and parameter count, the first in the array wins, and that order is not
            // specified.
            Method[] methods = clazz.getMethods();
            for (Method m : methods) {
                // Bridge methods are skipped so that the erased signature is not used. For
                // example, an override of handle(T) as handle(String) also produces a bridge
                // handle(Object).
                if (m.getName().equals(methodName) && m.getParameterCount() == params.length && !m.isBridge()) {
                    targetMethod = m;
                    break;
                }
            }
            if (Objects.isNull(targetMethod)) {
                throw new IllegalArgumentException("cannot found method:" + methodName);
            }

            Object[] realParams = null;
            // Chosen purely by name suffix: a class ending in Consumer with a method ending in
            // Message, such as OrderConsumer.onMessage, takes the message-wrapping path, and only
            // params[0] is used.
            if (className.endsWith("Consumer") && targetMethod.getName().endsWith("Message")) {
                realParams = getParamsOnConsumerCondition(params[0], clazz, targetMethod);
            } else {
                realParams = getParams(params, clazz, targetMethod);
            }
            // Exceptions thrown by the target arrive wrapped in InvocationTargetException;
            // getResult unwraps them down to the root cause.
            result = targetMethod.invoke(bean, realParams);
            log.info(
                    "[itest] resquest={}, response={}",
                    devReqDTO,
                    Objects.isNull(result) ? "void" : JacksonUtil.getMapper().writeValueAsString(result));
        } catch (Exception e) {
            exp = e;
            log.error("invoke req={} failed!", devReqDTO, e);
        }

        return getResult(result, exp);
    }

    /**
     * Request params are already generic JSON values (maps, lists, numbers), so each one is
     * written back to JSON and read into its exact parameter type. For example, a list of maps
     * becomes a List<OrderDTO>. The index range is safe because the method was matched on
     * params.length.
     */
    private Object[] getParams(Object[] params, Class<?> clazz, Method targetMethod) throws Exception {
        Type[] genericParameterTypes = targetMethod.getGenericParameterTypes();
        Object[] realParams = new Object[genericParameterTypes.length];
        for (int i = 0; i < genericParameterTypes.length; i++) {
            Object param = params[i];
            String json = JacksonUtil.getMapper().writeValueAsString(param);
            realParams[i] = JacksonUtil.getMapper()
                    .readValue(json, ClassUtil.getParameterJavaType(clazz, genericParameterTypes[i]));
        }
        return realParams;
    }

    /** 处理针对消费者 */
    private Object[] getParamsOnConsumerCondition(Object param, Class<?> clazz, Method targetMethod) throws Exception {
        Map<String, Object> message = new HashMap<>(1);
        message.put("body", JacksonUtil.getMapper().writeValueAsString(param));
        String messageJson = JacksonUtil.getMapper().writeValueAsString(message);
        MessageBody messageBody = JacksonUtil.getMapper().readValue(messageJson, MessageBody.class);

        Type[] genericParameterTypes = targetMethod.getGenericParameterTypes();
        JavaType parameterJavaType = ClassUtil.getParameterJavaType(clazz, genericParameterTypes[0]);
        Object instance = parameterJavaType
                .getRawClass()
                .getConstructor(String.class, int.class, long.class, Object.class, Object.class)
                .newInstance("", 0, 0L, null, null);

        // Copies only properties that both sides expose, so in practice only body is transferred,
        // and the target needs a compatible setBody.
        BeanUtils.copyProperties(messageBody, instance);

        // The invoke call then needs a two-parameter target method; its second parameter receives
        // null.
        return new Object[] {instance, null};
    }

    /**
     * Follows getCause to the deepest throwable. For example, an InvocationTargetException
     * wrapping IllegalStateException("x") yields "java.lang.IllegalStateException: x", and a null
     * message prints as "null". A null result yields "void".
     */
    private String getResult(Object result, Exception exp) throws JsonProcessingException {
        if (Objects.nonNull(exp)) {
            Throwable pre = exp;
            Throwable cause = exp.getCause();
            while (Objects.nonNull(cause)) {
                pre = cause;
                cause = cause.getCause();
            }
            String clazzName = pre.getClass().getName();
            String msg = pre.getMessage();
            return clazzName + ": " + msg;
        }
        return Objects.isNull(result) ? "void" : JacksonUtil.getMapper().writeValueAsString(result);
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        this.applicationContext = applicationContext;
    }

    @Override
    public void setBeanClassLoader(ClassLoader classLoader) {
        this.classLoader = classLoader;
    }
}
