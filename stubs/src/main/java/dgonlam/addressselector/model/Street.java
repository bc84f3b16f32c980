/*
 * Stand-in for the renamed JDAddressSelector model (dgonlam.addressselector): one address level.
 */
package dgonlam.addressselector.model;

public class Street {
    public String name;

    public Street(String name) {
        this.name = name;
    }
}
