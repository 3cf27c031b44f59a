/*
 * A form whose fields are read only on confirm. The six EditTexts are bound once in onCreateView.
 * Tapping tvConfirm runs confirm(), which requires province, city and district and then posts all
 * six strings on the default EventBus to whatever subscribes to AddressEvent.
 */
package com.dorrivik.pdc.ui.fragment.map;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.dorrivik.pdc.R;
import com.dorrivik.pdc.event.AddressEvent;
import com.dorrivik.pdc.ui.fragment.TitleFragment;
import com.dorrivik.pdc.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Lets the user enter a region (province, city, district), an address and optional coordinates;
 * 确定 posts them as an AddressEvent and closes the screen.
 */
public class SelectAddressFra extends TitleFragment {

    EditText etProvince;
    EditText etCity;
    EditText etDistrict;
    EditText etAddress;
    EditText etLon;
    EditText etLat;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_select_address, container, false);
        etProvince = rootView.findViewById(R.id.etProvince);
        etCity = rootView.findViewById(R.id.etCity);
        etDistrict = rootView.findViewById(R.id.etDistrict);
        etAddress = rootView.findViewById(R.id.etAddress);
        etLon = rootView.findViewById(R.id.etLon);
        etLat = rootView.findViewById(R.id.etLat);
        rootView.findViewById(R.id.tvConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        return rootView;
    }

    private void confirm() {
        // Only the three region fields are mandatory. Address, longitude and latitude may be empty
        // and are then sent as empty strings, and the coordinates get no numeric check.
        if (TextUtils.isEmpty(etProvince.getText()) || TextUtils.isEmpty(etCity.getText())
                || TextUtils.isEmpty(etDistrict.getText())) {
            ToastUtil.show("请填写省、市、区");
            return;
        }
        // Argument order is province, city, district, address, lon, lat. Swapping lon and lat
        // would raise no error, only mislabel the coordinates.
        EventBus.getDefault().post(new AddressEvent(etProvince.getText().toString(),
                etCity.getText().toString(), etDistrict.getText().toString(),
                etAddress.getText().toString(), etLon.getText().toString(), etLat.getText().toString()));
        // The event is posted before act.finishSelf() is called, so it is sent even if finishing
        // tears down this fragment.
        act.finishSelf();
    }

    @Override
    public String getTitleName() {
        return "选择地址";
    }
}
