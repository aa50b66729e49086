package com.zallerio.basecode.playerPresenter;

public interface LogoutPresenter {

    //Here we have contract operations which need to be implemented by the its implementation classes
    void logoutData(String token);
}
