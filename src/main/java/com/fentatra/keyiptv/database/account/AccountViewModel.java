package com.fentatra.keyiptv.database.account;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.fentatra.keyiptv.database.favorite.FavoriteDao;
import com.fentatra.keyiptv.model.ChannelState;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * The saved channel and category states. setStateType starts a new LiveData holding the states of
 * that type only, so an observer attached after it first receives exactly those states (an empty
 * list when there are none), never those of the type asked for before.
 */
public class AccountViewModel extends ViewModel {
    private final FavoriteDao dao;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private MutableLiveData<List<ChannelState>> states = new MutableLiveData<>();

    public AccountViewModel(FavoriteDao dao) {
        this.dao = dao;
    }

    public void setStateType(int type) {
        // Each call creates a new LiveData. A late result for an earlier type fills that earlier
        // LiveData, never this one, so observers must call getStates again after setStateType.
        MutableLiveData<List<ChannelState>> target = new MutableLiveData<>();
        states = target;
        disposables.add(dao.getByType(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(target::setValue, Throwable::getMessage));
    }

    public LiveData<List<ChannelState>> getStates() {
        return states;
    }

    public void saveState(ChannelState state) {
        // Runs on the calling thread.
        dao.insert(state);
    }

    public void saveStates(List<ChannelState> list) {
        dao.insertAll(list);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Disposes loads still pending, so they set nothing after the model is cleared.
        disposables.clear();
    }
}
