/*
 * Drives a registration form for a shop or a manufacturer, chosen by the "type" argument, and
 * submits it to the addShop endpoint. Tapping the logo, ID card or license view sets selectType,
 * requests storage and camera permissions and opens the picture selector. onActivityResult then
 * either uploads one image into the matching field or adds up to three certificate images to a
 * grid, uploading each separately. The category list loads when the view is created, and the
 * region comes back as an AddressEvent over EventBus. addShop checks every required field in a
 * fixed order before posting.
 */
package com.dorrivik.pdc.ui.fragment.user;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.dorrivik.pdc.R;
import com.dorrivik.pdc.adapter.GridImgAdapter;
import com.dorrivik.pdc.bean.DataListBean;
import com.dorrivik.pdc.bean.ImageItem;
import com.dorrivik.pdc.bean.ResultBean;
import com.dorrivik.pdc.biz.ActivitySwitcher;
import com.dorrivik.pdc.event.AddressEvent;
import com.dorrivik.pdc.http.BaseCallback;
import com.dorrivik.pdc.http.SpotsCallBack;
import com.dorrivik.pdc.http.Url;
import com.dorrivik.pdc.imageloader.GlideEngine;
import com.dorrivik.pdc.ui.fragment.TitleFragment;
import com.dorrivik.pdc.ui.fragment.map.SelectAddressFra;
import com.dorrivik.pdc.ui.fragment.system.WebFra;
import com.dorrivik.pdc.utils.ListUtil;
import com.dorrivik.pdc.utils.PicassoUtil;
import com.dorrivik.pdc.utils.StringUtil;
import com.dorrivik.pdc.utils.StringUtils;
import com.dorrivik.pdc.utils.ToastUtil;
import com.dorrivik.pdc.view.FeedBackGridView;
import com.dorrivik.pdc.view.SingleChooseDialog;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionGrant;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import top.zibin.luban.Luban;

public class ApplyLsShopFra extends TitleFragment implements View.OnClickListener {
    /**
     * Request code shared by both picker modes; onActivityResult tells them apart only by
     * selectType.
     */
    private static final int REQUEST_IMAGE = 2;

    @BindView(R.id.ivLogo)
    ImageView ivLogo;
    @BindView(R.id.etTitle)
    EditText etTitle;
    @BindView(R.id.tvCategory)
    TextView tvCategory;
    @BindView(R.id.etUserName)
    EditText etUserName;
    @BindView(R.id.tvCity)
    TextView tvCity;
    @BindView(R.id.etAddress)
    EditText etAddress;
    @BindView(R.id.etPhone)
    EditText etPhone;
    @BindView(R.id.ivCardZ)
    ImageView ivCardZ;
    @BindView(R.id.ivCardF)
    ImageView ivCardF;
    @BindView(R.id.ivCardSc)
    ImageView ivCardSc;
    @BindView(R.id.ivLicense)
    ImageView ivLicense;


    @BindView(R.id.etInviteCode)
    EditText etInviteCode;
    @BindView(R.id.cb)
    CheckBox cb;
    @BindView(R.id.tvAgreement)
    TextView tvAgreement;
    @BindView(R.id.tvSubmit)
    TextView tvSubmit;

    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.gvImage)
    FeedBackGridView gvImage;

    /**
     * Released ButterKnife binding for the views bound in onCreateView.
     */
    Unbinder unbinder;

    /**
     * Mirrors the agreement checkbox; addShop refuses to submit while it is false.
     */
    private boolean isAgree = true;
    /**
     * Which image the next pick is for: 0 logo, 1 ID front, 2 ID back, 3 hand-held ID, 4 license,
     * 5 certificate grid. It must be set before the permission request, because the picker, the
     * result handler and the upload callback all read it later.
     */
    private int selectType = 0;
    //添加图片
    private ArrayList<ImageItem> imagsPath = new ArrayList<>();
    //添加图片
    private ArrayList<String> mSelectPath = new ArrayList<>();
    /**
     * Adapter for the certificate grid, backed by reasonSelectPath.
     */
    private GridImgAdapter reasonAdapter;

    /**
     * Grid items kept index-aligned with certificates, so an item's position is also the slot for
     * its uploaded URL.
     */
    private ArrayList<ImageItem> reasonSelectPath = new ArrayList<>();
    //正面、反面、手持
    private String cardZ, cardF, cardSc, license, cardImages, logo, categoryId, province, city, district, lon, lat;

    /**
     * Parallel to categoryList: the dialog shows names from categoryList and the same index picks
     * the id from categorys.
     */
    private List<DataListBean> categorys;
    private List<String> categoryList;
    /**
     * Holds the adapter's getNumber() value at delete time; the delete only goes ahead when it is
     * -1.
     */
    private int currentImage = -2;
    /**
     * Certificate URLs in grid order, "" while an upload has not answered; joined with "|" on submit.
     */
    private List<String> certificates;
    private String type;//1店铺2厂家

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_cwlss, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        initView();
        return rootView;
    }

    private void initView() {
        // Needs a "type" argument of "1" or "2"; a missing one is null, and switching on a null
        // String throws NullPointerException.
        type = getArguments().getString("type");

        switch (type) {
            case "1":
                act.titleTv.setText("店铺注册");
                break;

            case "2":
                act.titleTv.setText("厂家注册");
                tvName.setText("厂家名称");
                etTitle.setHint("请输入您的厂名");
                break;
        }

        categorys = new ArrayList<>();
        categoryList = new ArrayList<>();

        // Registers for addressEvent, which delivers the region picked in SelectAddressFra.
        EventBus.getDefault().register(this);

        ivLogo.setOnClickListener(this);
        tvCategory.setOnClickListener(this);
        tvCity.setOnClickListener(this);
        ivCardZ.setOnClickListener(this);
        ivCardF.setOnClickListener(this);
        ivCardSc.setOnClickListener(this);
        ivLicense.setOnClickListener(this);
        tvAgreement.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);

        // Keeps isAgree in step with the checkbox so addShop can read it without touching the
        // view.
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isAgree = isChecked;
            }
        });

        certificates = new ArrayList<>();

        reasonAdapter = new GridImgAdapter(act, reasonSelectPath, -1);
        gvImage.setAdapter(reasonAdapter);
        // Caps the grid at three images, matching the 3 - certificates.size() limit given to the
        // picker.
        reasonAdapter.setMaxSize(3);
        reasonAdapter.setAddImageListencer(new GridImgAdapter.AddImageListencer() {
            @Override
            public void addImageClicked(GridImgAdapter adapter) {
                // Marks the pick as a certificate so the picker allows several images and the
                // result goes to the grid.
                selectType = 5;
                // Runtime permissions exist only from API 23; older devices go straight to the
                // picker.
                if (Build.VERSION.SDK_INT >= 23) {
                    checkPmsLocation();
                } else {
                    pmsLocationSuccess();
                }

            }
        });

        reasonAdapter.setDelImageListencer(new GridImgAdapter.DelImageListencer() {
            @Override
            public void delImageAtPostion(int postion, GridImgAdapter adapter) {
                currentImage = adapter.getNumber();

                // The same position is removed from both certificates and reasonSelectPath so the
                // two lists stay aligned for later URL lookups.
                if (currentImage == -1) {
                    certificates.remove(postion);
                    //这里只删除缓存的数据
                    reasonSelectPath.remove(postion);
                    reasonAdapter.notifyDataSetChanged();
                }
            }
        });

        productCategoryList();
    }

    /**
     * 主营分类
     */
    private void productCategoryList() {
        // Asks for categories with shopType "2" whichever registration type is shown.
        Map<String, Object> params = new HashMap<>();
        params.put("shopType", "2");//店铺类型
        mOkHttpHelper.post_json(getContext(), Url.productCategoryList, params, new BaseCallback<ResultBean>() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Request request, Exception e) {
            }

            @Override
            public void onResponse(Response response) {
            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // Appends categories and their names at matching indexes; if dataList is null both
                // lists stay empty and the category dialog has nothing to offer.
                if (resultBean.dataList != null) {
                    categorys.addAll(resultBean.dataList);
                    for (int i = 0; i < categorys.size(); i++) {
                        categoryList.add(categorys.get(i).categoryName);
                    }
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {

            }
        });
    }

    /**
     * 添加店铺
     */
    private void addShop() {
        // Validation stops at the first missing or bad field, shows a toast for it and posts
        // nothing.
        if (StringUtil.isEmpty(logo)) {
            ToastUtil.show("请上传店铺Logo");
            return;
        }

        if (TextUtils.isEmpty(etTitle.getText())) {
            ToastUtil.show("请输入您的店名");
            return;
        }

        if (StringUtil.isEmpty(categoryId)) {
            ToastUtil.show("请选择主营类目");
            return;
        }

        if (TextUtils.isEmpty(etUserName.getText())) {
            ToastUtil.show("请输入法人的姓名");
            return;
        }

        if (StringUtil.isEmpty(province)) {
            ToastUtil.show("请选择所属区域");
            return;
        }

        if (TextUtils.isEmpty(etAddress.getText())) {
            ToastUtil.show("请输入您的店铺详细地址");
            return;
        }

        if (TextUtils.isEmpty(etPhone.getText())) {
            ToastUtil.show("请输入负责人联系电话");
            return;
        }

        // Only reached with a non-empty phone; StringUtils.isMobile then checks its format.
        if (!StringUtils.isMobile(etPhone.getText().toString())) {
            ToastUtil.show("输入的手机号格式不正确");
            return;
        }

        if (StringUtil.isEmpty(cardZ)) {
            ToastUtil.show("请上传身份证正面照");
            return;
        }

        if (StringUtil.isEmpty(cardF)) {
            ToastUtil.show("请上传身份证反面照");
            return;
        }

        if (StringUtil.isEmpty(cardSc)) {
            ToastUtil.show("请上传手持身份证照");
            return;
        }

        if (StringUtil.isEmpty(license)) {
            ToastUtil.show("请上传营业执照");
            return;
        }

        if (!isAgree) {
            ToastUtil.show("请同意入驻协议");
            return;
        }

        // Joins the certificate URLs that have arrived, so uploads still pending are left out of
        // the request.
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < certificates.size(); i++) {
            // Each URL is followed by "|", places still empty are skipped. The last "|" is cut
            // off below, e.g. ["a","","b"] gives "a|b".
            if (!StringUtil.isEmpty(certificates.get(i))) {
                buffer.append(certificates.get(i) + "|");
            }
        }

        // Stays "" when no certificate has uploaded, and the "certificate" key is then omitted.
        String certificate = "";
        if (buffer.length() > 0) {
            certificate = buffer.substring(0, buffer.length() - 1);
        }

        // ID images go as one string in the order front|back|hand-held.
        cardImages = cardZ + "|" + cardF + "|" + cardSc;
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("logo", logo);
        params.put("title", etTitle.getText().toString());
        params.put("categoryId", categoryId);
        params.put("username", etUserName.getText().toString());
        params.put("province", province);
        params.put("city", city);
        params.put("district", district);
        params.put("address", etAddress.getText().toString());
        params.put("lon", lon);
        params.put("lat", lat);
        params.put("phone", etPhone.getText().toString());
        if (!StringUtil.isEmpty(certificate)) {
            params.put("certificate", certificate);//其它证件，多张图片用|分割
        }

        if (!TextUtils.isEmpty(etInviteCode.getText())) {
            params.put("inviteCode", etInviteCode.getText().toString());
        }
        params.put("cardImages", cardImages);
        params.put("license", license);
        params.put("type", type);
        // On success opens SuccessFra with type 0 and closes this screen; errors get no handling
        // here.
        mOkHttpHelper.post_json(getContext(), Url.addShop, params, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", 0);
                ActivitySwitcher.startFragment(act, SuccessFra.class, bundle);
                act.finishSelf();
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {

            }
        });
    }


    /**
     * Request code 1003 is the one the permission proxy maps to pmsLocationSuccess.
     */
    private void checkPmsLocation() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA};
        MPermissions.requestPermissions(this, 1003, perms);
    }

    /**
     * Reached through the permission proxy once all three permissions are granted, or called
     * directly below API 23.
     */
    @PermissionGrant(1003)
    public void pmsLocationSuccess() {
        // Certificate mode lets the user pick as many images as the grid still has room for; e.g.
        // with one certificate already added, up to two more. Every other mode picks a single
        // image.
        if (selectType == 5) {
            // 进入相册
            PictureSelector.create(act)
                    .openGallery(PictureMimeType.ofImage())//图片
                    .theme(R.style.picture_default_style)
                    .loadImageEngine(GlideEngine.createGlideEngine())
                    .maxSelectNum(3 - certificates.size())// 最大图片选择数量
                    .imageSpanCount(3)// 每行显示个数
                    .isCamera(true)// 是否显示拍照按钮
                    .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间 如设置 .glideOverride()无效
                    .compress(true)// 是否压缩
                    .minimumCompressSize(100)// 小于多少kb的图片不压缩
                    .enableCrop(true)//裁剪
                    .freeStyleCropEnabled(true)//自由裁剪
                    .showCropFrame(true)//显示裁剪框边框
                    .synOrAsy(true)//同步false或异步true 压缩 默认同步
                    .forResult(REQUEST_IMAGE);
        } else {
            // 进入相册
            PictureSelector.create(act)
                    .openGallery(PictureMimeType.ofImage())//图片
                    .theme(R.style.picture_default_style)
                    .loadImageEngine(GlideEngine.createGlideEngine())
                    .maxSelectNum(1)// 最大图片选择数量
                    .imageSpanCount(3)// 每行显示个数
                    .isCamera(true)// 是否显示拍照按钮
                    .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间 如设置 .glideOverride()无效
                    .compress(true)// 是否压缩
                    .minimumCompressSize(100)// 小于多少kb的图片不压缩
                    .enableCrop(true)//裁剪
                    .freeStyleCropEnabled(true)//自由裁剪
                    .showCropFrame(true)//显示裁剪框边框
                    .synOrAsy(true)//同步false或异步true 压缩 默认同步
                    .forResult(REQUEST_IMAGE);
        }

    }

    /**
     * Passes the result to MPermissions, which calls the proxy's grant or denied for code 1003.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes leave all state untouched.
        if (requestCode == REQUEST_IMAGE && resultCode == Activity.RESULT_OK) {
            mSelectPath.clear();
            // 图片选择结果回调
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            for (int i = 0; i < selectList.size(); i++) {
                //裁剪后的路径
                mSelectPath.add(selectList.get(i).getCutPath());
            }

            StringBuilder stringBuilder = new StringBuilder();
            // imagsPath is rebuilt from this pick only; uploadImage sends whatever it holds.
            imagsPath.clear();
            for (String path : mSelectPath) {
                ImageItem imageItem = new ImageItem();
                imageItem.setThumbnailPath(path);
                stringBuilder.append(path).append("\n");
                imagsPath.add(imageItem);
            }

            // Certificate images are added to the grid at once and uploaded one request each.
            // Each holds its place in certificates until its URL arrives.
            if (selectType == 5) {
                for (String path : mSelectPath) {
                    ImageItem imageItem = new ImageItem();
                    imageItem.setThumbnailPath(path);
                    stringBuilder.append(path).append("\n");
                    reasonSelectPath.add(imageItem);
                    certificates.add("");
                }
                reasonAdapter.notifyDataSetChanged();

                // New items sit at the end of the grid, so item i is at size - picked + i; e.g.
                // one existing and two picked gives a size of 3 and indexes 1 and 2.
                for (int i = 0; i < mSelectPath.size(); i++) {
                    uploadImages(reasonSelectPath.get(reasonSelectPath.size() - mSelectPath.size() + i));
                }
            } else {
                // Single-image modes send the picked image to the field that selectType names.
                uploadImage();
            }
        }
    }
    @Override
    public String getTitleName() {
        return "厂家注册";
    }

    /**
     * Runs on the main thread because it writes to views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addressEvent(AddressEvent event) {
        province = event.province;
        city = event.city;
        district = event.district;
        lon = event.lon;
        lat = event.lat;
        // Shows the region as province, city and district joined with no separator.
        tvCity.setText(province + city + district);
        etAddress.setText(event.address);
    }

    /**
     * 上传选中的图片
     */
    private void uploadImage() {
        // Compresses the images with Luban and sends them as one multipart "file" list.
        List<String> paths = new ArrayList<>();
        List<File> files = new ArrayList<>();
        for (int i = 0; i < imagsPath.size(); i++) {
            paths.add(imagsPath.get(i).getThumbnailPath());
        }
        try {
            // Luban's get() compresses synchronously on the calling thread; on IOException files
            // stays empty and the request goes out without a "file" part.
            List<File> files2 = Luban.with(getContext()).load(paths).get();//luban压缩
            files.addAll(files2);
        } catch (IOException e) {
            e.printStackTrace();
        }

        Map<String, List<File>> params = new HashMap<>();
        if (!ListUtil.isEmpty(files)) {
            params.put("file", files);
        }
        mOkHttpHelper.post_file(mContext, Url.uploadFile, params, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // selectType is read when the response arrives, and that value decides which field
                // and view receive the URL.
                switch (selectType) {
                    case 0:
                        logo = resultBean.url;
                        PicassoUtil.setImag(mContext, logo, ivLogo);
                        break;

                    case 1:
                        cardZ = resultBean.url;
                        PicassoUtil.setImag(mContext, cardZ, ivCardZ);
                        break;

                    case 2:
                        cardF = resultBean.url;
                        PicassoUtil.setImag(mContext, cardF, ivCardF);
                        break;

                    case 3:
                        cardSc = resultBean.url;
                        PicassoUtil.setImag(mContext, cardSc, ivCardSc);
                        break;

                    case 4:
                        license = resultBean.url;
                        PicassoUtil.setImag(mContext, license, ivLicense);
                        break;
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {

            }
        });
    }

    /**
     * 上传单张证件图片
     */
    private void uploadImages(final ImageItem item) {
        // Uploads one certificate image; several of these can be pending at once, one per picked
        // image.
        List<String> paths = new ArrayList<>();
        List<File> files = new ArrayList<>();
        paths.add(item.getThumbnailPath());
        try {
            List<File> files2 = Luban.with(getContext()).load(paths).get();//luban压缩
            files.addAll(files2);
        } catch (IOException e) {
            e.printStackTrace();
        }

        Map<String, List<File>> params = new HashMap<>();
        if (!ListUtil.isEmpty(files)) {
            params.put("file", files);
        }
        mOkHttpHelper.post_file(mContext, Url.uploadFile, params, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // The item may have moved or been deleted meanwhile.
                int index = reasonSelectPath.indexOf(item);
                // A null URL or a removed item leaves the slot "", so addShop skips it.
                if (resultBean.url != null && index >= 0) {
                    certificates.set(index, resultBean.url);
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each image view sets its selectType before the permission check; the other views open a
        // dialog, a screen or submit the form.
        switch (v.getId()) {
            case R.id.ivLogo://店铺logo
                selectType = 0;
                if (Build.VERSION.SDK_INT >= 23) {
                    checkPmsLocation();
                } else {
                    pmsLocationSuccess();
                }
                break;

            case R.id.tvCategory://主营类目
                // The chosen index selects both the shown name and the categoryId from the
                // parallel lists.
                SingleChooseDialog dialog = new SingleChooseDialog(mContext, "主营类目", categoryList, new SingleChooseDialog.OnItemClick() {
                    @Override
                    public void onItemClick(int postion) {
                        tvCategory.setText(categoryList.get(postion));
                        categoryId = categorys.get(postion).categoryId;
                    }
                });

                dialog.show();
                break;

            case R.id.tvCity://所属区域
                // The chosen region returns through addressEvent.
                ActivitySwitcher.startFragment(act, SelectAddressFra.class);
                break;

            case R.id.ivCardZ://身份证正面照
                selectType = 1;
                if (Build.VERSION.SDK_INT >= 23) {
                    checkPmsLocation();
                } else {
                    pmsLocationSuccess();
                }
                break;

            case R.id.ivCardF://身份证反面照
                selectType = 2;
                if (Build.VERSION.SDK_INT >= 23) {
                    checkPmsLocation();
                } else {
                    pmsLocationSuccess();
                }
                break;

            case R.id.ivCardSc://手持身份证照
                selectType = 3;
                if (Build.VERSION.SDK_INT >= 23) {
                    checkPmsLocation();
                } else {
                    pmsLocationSuccess();
                }
                break;

            case R.id.ivLicense://营业执照
                selectType = 4;
                if (Build.VERSION.SDK_INT >= 23) {
                    checkPmsLocation();
                } else {
                    pmsLocationSuccess();
                }
                break;

            case R.id.tvAgreement://入驻协议
                Bundle bundle = new Bundle();
                // Opens the agreement page in WebFra using its URL and title.
                bundle.putString("url", Url.RZXY);
                bundle.putString("title", "商家入驻协议");
                ActivitySwitcher.startFragment(act, WebFra.class, bundle);
                break;

            case R.id.tvSubmit://提交
                addShop();
                break;
        }
    }
}
