/*
 * Backend stand-in: computes the data of one callback (or the whole body of a path, see Raw).
 */
package backend;

public interface Action {
    Object handle(Request req) throws ApiError;
}
