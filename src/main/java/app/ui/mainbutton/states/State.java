/*
 * Plain data for one state: code, name and tinNumber, with a toString that lists all three.
 */
package app.ui.mainbutton.states;

public class State {

    public String code; // state code
    public String name; // state name
    public String tinNumber;

    @Override
    public String toString() {
        return "State{" +
                "name='" + name + '\'' +
                ", code='" + code + '\'' +
                ", tinNumber='" + tinNumber + '\'' +
                '}';
    }
}
