/*
 * Mutable holder for one SID string, the bean DBDao.insert stores.
 */
package sqlite;

public class Device {

    public String getSID() {
        return sid;
    }

    public void setSID(String id) {
        this.sid = id;
    }

    private String sid;

    public Device(String sid) {
        this.sid = sid;
    }
}
