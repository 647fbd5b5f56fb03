/*
 * Groups three public, mutable int values, all set at once by the constructor.
 */
package app.devicename;

public class IntTriple {
    public int first=0;
    public int second=0;
    public int third=0;

    public IntTriple(int inFirst, int inSecond, int inThird){
        this.first=inFirst;
        this.second=inSecond;
        this.third=inThird;
    }
}
