/*
 * Stand-in for the renamed JDAddressSelector model (dgonlam.addressselector): one address level.
 */
package dgonlam.addressselector.model;

public class City {
    public String name;

    public City(String name) {
        this.name = name;
    }
}
