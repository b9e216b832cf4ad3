package com.norneno.data.db;

import android.content.Context;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.norneno.data.db.dto.User;

/**
 * Stores the one user of the order form.
 */
public class UserDao {

    private final RuntimeExceptionDao<User, Integer> dao;

    UserDao(RuntimeExceptionDao<User, Integer> dao) {
        this.dao = dao;
    }

    /**
     * The stored user, or a new empty one when none was saved yet.
     */
    public User getUser(Context context) {
        // Only the row with id 0 is read; the context is not used.
        User user = dao.queryForId(0);
        return user == null ? new User() : user;
    }

    public void addUser(Context context, User user) {
        // Inserts the user or replaces the row with the same id; the context is not used.
        dao.createOrUpdate(user);
    }
}
