/*
 * Exposes one LiveData of a Retrofit response for login. It is built on the first checkLogin call,
 * and every later call returns that same instance.
 */
package com.app.e_learning.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import retrofit2.Response;

public class LoginViewModel extends ViewModel {

    private MutableLiveData<Response> responseMutableLiveData;

    /**
     * email and password are not read here.
     */
    public LiveData<Response> checkLogin(String email ,String password){

        if (responseMutableLiveData==null){
            responseMutableLiveData=new MutableLiveData<>();
        }

        return responseMutableLiveData;
    }


}
