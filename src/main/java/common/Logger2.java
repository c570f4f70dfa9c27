/*
 * Logging sink with separate info, error and debug message levels.
 */
package common;

public interface Logger2 {
    void info(String message);
    void error(String message);
    void debug(String message);
}
