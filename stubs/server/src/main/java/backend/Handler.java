/*
 * Backend stand-in (not the product's server): one Handler per area registers its callbacks.
 */
package backend;

public interface Handler {
    /** Registers this area's callbacks: b.on("module.action", req -> data). */
    void register(Backend b);
}
