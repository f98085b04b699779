/*
 * A name and age record that the tests pass in as JSON.
 */
package cc.w0rm.tool.example;

public record UserDTO(String name, int age) {}
