/*
 * Stand-in for the renamed JDAddressSelector model (dgonlam.addressselector): one address level.
 */
package dgonlam.addressselector.model;

public class Province {
    public String name;

    public Province(String name) {
        this.name = name;
    }
}
