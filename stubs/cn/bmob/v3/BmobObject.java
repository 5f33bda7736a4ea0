/* Stand-in for the Bmob SDK's BmobObject (see Bmob): the base of a table's rows. */
package cn.bmob.v3;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

public class BmobObject {
    private String objectId;
    private String createdAt;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    /** Stores this object as a new row of its table and answers the new objectId. */
    public void save(final SaveListener<String> listener) {
        BmobException error = null;
        try {
            // Here objectId and createdAt are made on the device; the real SDK takes both from the
            // server's answer.
            objectId = UUID.randomUUID().toString().replace("-", "").substring(0, 10);
            createdAt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            JSONArray rows = Bmob.read(getClass());
            rows.add(JSON.toJSON(this));
            Bmob.write(getClass(), rows);
        } catch (Exception e) {
            objectId = null;
            error = new BmobException(e);
        }
        final String id = objectId;
        final BmobException e = error;
        Bmob.post(() -> listener.done(id, e));
    }
}
