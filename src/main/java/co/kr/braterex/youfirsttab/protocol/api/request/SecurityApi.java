/*
 * Sends subject, pageNo, dateSeq and a large content block in fixed-width fields through a
 * ProfileRequest connector on accountHeader. The request is marked silent and non-retrying.
 */
package co.kr.braterex.youfirsttab.protocol.api.request;

import android.text.TextUtils;

import co.kr.braterex.youfirsttab.manager.master.MasterErrorMessages;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.presentation.securityCenter.SecurityCenterActivity_CertificationCenter;
import co.kr.braterex.youfirsttab.protocol.api.ListValidator;
import co.kr.braterex.youfirsttab.protocol.api.ProtocolApi;
import co.kr.braterex.youfirsttab.protocol.api.StringChecker;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;
import co.kr.braterex.youfirsttab.protocol.login.ProfileRequest;

import app.net.PacketLayout;

public class SecurityApi extends ProtocolApi {
    /**
     * Public and not set by the constructor, so a caller assigns it before execute; when it is
     * empty, spaces are sent.
     */
    public String content;
    private String subject;
    private String pageNo;
    private String dateSeq;

    @Override
    public NetRequest createRequest() {
        NetRequest request = new NetRequest(this.serviceCode, true, MasterErrorMessages.decode(""));
        // Widths are subject 13, pageNo 8, dateSeq 12 and content 3000, 3033 bytes in all.
        request.writeStringField(this.subject, 13);
        // An empty or null pageNo becomes eight spaces instead of going through writeStringField.
        if (TextUtils.isEmpty(this.pageNo)) {
            request.writeFill((byte) 32, 8);
        } else {
            request.writeStringField(this.pageNo, 8);
        }
        request.writeStringField(this.dateSeq, 12);
        if (TextUtils.isEmpty(this.content)) {
            request.writeFill((byte) 32, 3000);
        } else {
            request.writeStringField(this.content, 3000);
        }
        request.setSilent(true);
        // Retries are turned off only for this request type; execute sets silent again anyway.
        request.setRetryEnabled(false);
        return request;
    }

    @Override
    public PacketLayout createConnector() {
        return new ProfileRequest(HeaderRegistry.accountHeader);
    }

    /**
     * The title, authMode and userId arguments are stored as subject, pageNo and dateSeq, in that
     * order.
     */
    public SecurityApi(String title, String authMode, String userId, ListValidator validator, StringChecker stringValidator) {
        super(SecurityCenterActivity_CertificationCenter.decode(""), validator, stringValidator);
        this.subject = title;
        this.pageNo = authMode;
        this.dateSeq = userId;
    }
}
