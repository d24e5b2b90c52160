package com.cyrotec.app.mass.manager;

/** Stand-in for the host's sign-in: the current user is the system property user.id (default 1). */
public class UserInfoManager {
    private static final UserInfoManager INSTANCE = new UserInfoManager();

    public static UserInfoManager getInstance() {
        return INSTANCE;
    }

    public User getUser() {
        return new User(Integer.getInteger("user.id", 1));
    }

    public static class User {
        private final int id;

        User(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }
}
