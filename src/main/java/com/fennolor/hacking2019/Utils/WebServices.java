/*
 * Declares the backend endpoints for Retrofit, which builds the implementation and resolves each
 * relative path against the configured base URL. POST methods send their map as a form-encoded
 * body, and GET methods pass ids or maps as URL query parameters. Most calls return an RxJava
 * Single that emits one parsed response or an error. The info-list, category and single-info calls
 * instead return a Retrofit Call, which the caller must execute or enqueue, once per Call object.
 */
package com.fennolor.hacking2019.Utils;

import com.fennolor.hacking2019.Model.InfoList.InfolistExample;
import com.fennolor.hacking2019.Model.InstallTask.InstallSetting;
import com.fennolor.hacking2019.Model.SingleInfo.SingleInfo;
import com.fennolor.hacking2019.Model.TandC.SettingExample;
import com.fennolor.hacking2019.Model.about_us.AboutSetting;
import com.fennolor.hacking2019.Model.faq.FAQSetting;
import com.fennolor.hacking2019.Model.forgotpassword.ForgotSetting;
import com.fennolor.hacking2019.Model.friendlist.FriendSetting;
import com.fennolor.hacking2019.Model.help.HelpGetSetting;
import com.fennolor.hacking2019.Model.help.HelpSendSetting;
import com.fennolor.hacking2019.Model.language.LanguageExample;
import com.fennolor.hacking2019.Model.login.LoginSetting;
import com.fennolor.hacking2019.Model.maincat.ExampleMainCat;
import com.fennolor.hacking2019.Model.registration.RegistrationSetting;
import com.fennolor.hacking2019.Model.reset.ResetSetting;
import com.fennolor.hacking2019.Model.taskimpresssion.ImpressionSetting;
import com.fennolor.hacking2019.Model.taskvideo.VideoSetting;
import com.fennolor.hacking2019.Model.transferModel.TransferNumberSetting;
import com.fennolor.hacking2019.Model.transferRequest.WalletReqSetting;
import com.fennolor.hacking2019.Model.walletType.WalletTypeSetting;
import com.fennolor.hacking2019.Model.walletinfo.WalletSetting;
import com.fennolor.hacking2019.Model.withdrawalmodel.WithDrawalSetting;

import io.reactivex.Single;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface WebServices {

    @GET("faqs/get")
    Single<FAQSetting> GetFAQ(@Query("") String search);

    /**
     * Each map entry becomes one form field; Retrofit rejects a map holding a null key or value
     * with an IllegalArgumentException.
     */
    @FormUrlEncoded
    @POST("register")
    Single<RegistrationSetting> Register(@FieldMap Map<String,String> param );

    @FormUrlEncoded
    @POST("login")
    Single<LoginSetting> Login(@FieldMap Map<String,String> param );

    /**
     * This method and video post to the same impression/save path and differ only in the class the
     * response is parsed into.
     */
    @FormUrlEncoded
    @POST("impression/save")
    Single<ImpressionSetting> impression(@FieldMap Map<String,String> param );

    @FormUrlEncoded
    @POST("impression/save")
    Single<VideoSetting> video(@FieldMap Map<String,String> param );

    @FormUrlEncoded
    @POST("click-install/save")
    Single<InstallSetting> installApp(@FieldMap Map<String,String> param );

    @FormUrlEncoded
    @POST("user-forgot/save")
    Single<ForgotSetting> forgotPassword(@FieldMap Map<String,String> param);

    /**
     * The user id is appended as a user_id query parameter; a null value makes Retrofit leave the
     * parameter out.
     */
    @GET("wallet-task/get")
    Single<WalletSetting> GetWallet(@Query("user_id") String user_id);

    /**
     * Terms, impression and install messages, privacy policy, share text and about-us all parse
     * into AboutSetting, so these responses are read through the same model.
     */
    @GET("cms/terms")
    Single<AboutSetting> GetTerms(@Query("") String search);

    @GET("cms/impression-message")
    Single<AboutSetting> GetImpress(@Query("") String search);

    @GET("cms/install-message")
    Single<AboutSetting> GetInstall(@Query("") String search);

    @GET("cms/privacy-policy")
    Single<AboutSetting> GetPrivacy(@Query("") String search);

    @GET("cms/share")
    Single<AboutSetting> GetShare(@Query("") String search);

    @GET("settings/get")
    Single<SettingExample> GetTandC(@Query("") String search);

    @FormUrlEncoded
    @POST("user-reset/save")
    Single<ResetSetting> resetPassword(@FieldMap Map<String,String> param);

    @GET("network/get")
    Single<FriendSetting> GetFriends(@Query("user_id") String user_id);

    /**
     * Every map entry becomes a query parameter, so callers choose filters without changing this
     * signature.
     */
    @GET("info-list/get")
    Call<InfolistExample> GetInfolist(@QueryMap Map<String,String> param);

    @GET("category/get")
    Call<ExampleMainCat> GetMainCat(@QueryMap Map<String,String> param);

    @GET("languages/get")
    Single<LanguageExample> GetLanguage(@Query("") String search);

    /**
     * Fetches a single item by info_id; as a Call, it does nothing until executed or enqueued.
     */
    @GET("info/get")
    Call<SingleInfo> GetSingleinfo(@Query("info_id") String info_id);

    @GET("transfers-history/get")
    Single<WithDrawalSetting> GetHistory(@Query("user_id") String user_id);

    @GET("support-history/get")
    Single<HelpGetSetting> GetHelp(@Query("user_id") String user_id);

    @FormUrlEncoded
    @POST("support-request/save")
    Single<HelpSendSetting> SendHelp(@FieldMap Map<String,String> param );

    @FormUrlEncoded
    @POST("transfer-request/save")
    Single<WalletReqSetting> transferRequest(@FieldMap Map<String,String> param );

    @GET("cms/about-us")
    Single<AboutSetting> GetAbout(@Query("") String search);

    @GET("transfers-type/get")
    Single<WalletTypeSetting> GetWalletType(@Query("") String search);

    @FormUrlEncoded
    @POST("update-number/save")
    Single<TransferNumberSetting> callUpdateNumber(@FieldMap Map<String,String> param );


}
