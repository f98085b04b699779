/*
 * Carries one call request: the class name, the method name and the argument values to pass, in
 * order. toString shows the arguments element by element through Arrays.toString.
 */
package cc.w0rm.tool.domain;

import java.util.Arrays;

public class DevReqDTO {
    private String className;

    private String methodName;

    /**
     * The setter keeps the given array itself, so later changes to that array show here.
     */
    private Object[] params;

    public void setClassName(String className) {
        this.className = className;
    }

    public String getClassName() {
        return className;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setParams(Object[] params) {
        this.params = params;
    }

    public Object[] getParams() {
        return params;
    }

    @Override
    public String toString() {
        return "DevReqDTO{className=" + className + ", methodName=" + methodName + ", params=" + Arrays.toString(params) + "}";
    }
}
