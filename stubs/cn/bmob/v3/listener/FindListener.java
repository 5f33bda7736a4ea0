/* Stand-in for the Bmob SDK's FindListener (see cn.bmob.v3.Bmob). */
package cn.bmob.v3.listener;

import java.util.List;

import cn.bmob.v3.exception.BmobException;

public abstract class FindListener<T> {
    public abstract void done(List<T> list, BmobException e);
}
