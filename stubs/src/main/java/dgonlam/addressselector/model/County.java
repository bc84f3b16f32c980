/*
 * Stand-in for the renamed JDAddressSelector model (dgonlam.addressselector): one address level.
 */
package dgonlam.addressselector.model;

public class County {
    public String name;

    public County(String name) {
        this.name = name;
    }
}
