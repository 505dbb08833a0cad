// Stand-in for the billing library's configuration interface (no members are called).
package net.robotmedia.billing;

public interface c_2 {
}
