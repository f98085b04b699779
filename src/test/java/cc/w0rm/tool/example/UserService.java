/*
 * Gives the tests an oldest method that throws "no users" on an empty list, a void delete, and
 * save inherited with T bound to UserDTO.
 */
package cc.w0rm.tool.example;

import java.util.Comparator;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class UserService extends BaseService<UserDTO> {

    public UserDTO oldest(List<UserDTO> users) {
        return users.stream()
                .max(Comparator.comparingInt(UserDTO::age))
                .orElseThrow(() -> new IllegalArgumentException("no users"));
    }

    public void delete(String name) {}
}
