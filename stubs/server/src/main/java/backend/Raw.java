/*
 * Backend stand-in: an answer written as it is, without the {errCode, errMessage, data} envelope.
 */
package backend;

public class Raw {
    public final Object body;

    public Raw(Object body) {
        this.body = body;
    }
}
