// Stand-in for the game's server entry (ServerInfo, intermediary class_642): a name and an address.
package net.minecraft;

public class class_642 {
    public String name;
    public String field_3761;

    public class_642(String name, String address) {
        this.name = name;
        this.field_3761 = address;
    }
}
