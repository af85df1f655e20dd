/*
 * Two int constants, 0 and 1, naming the from and to states.
 */
package vm.bus;

public interface Constants {

    int STATE_FROM = 0;
    int STATE_TO = 1;
}
