/*
 * Holds one user's profile: login token, contact, personal and work details, real-name data, tags
 * and the nested Account. It has no logic, and every field goes through a plain getter and setter.
 * Being Serializable lets a User be stored or passed with Java serialization.
 */
package com.syvero.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 用户
 */
public class User implements Serializable {

	/**
	 * Fixed at 1 so that stored User objects stay readable across compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	private String userId;		// 用户ID

	/**
	 * UserResponse has its own token field. Nothing here copies one into the other.
	 */
	private String token;		// 登录令牌

	private String mobile;		// 手机号

	private String name;		// 昵称

	private String avatar;		// 头像

	private String gender;		// 性别 m/f

	private String constellation;		// 星座

	/**
	 * Boxed, so an unset age group is null rather than 0, and unboxing it into an int throws
	 * NullPointerException.
	 */
	private Integer ageGroup;		// 年龄段, 如 90 表示90后

	private String country;		// 国家

	private String province;		// 省份

	private String city;		// 城市

	private String industry;		// 行业

	private String company;		// 公司

	private String companyMail;		// 公司邮箱

	private String profession;		// 职业

	/**
	 * Plain text with no check here. IDCardUtil.IDCardValidate checks numbers in this format.
	 */
	private String identityCard;		// 身份证号

	private String fullName;		// 真实姓名

	/**
	 * A Boolean object, so this flag and enterpriseAuth are null when unknown. Test them with
	 * Boolean.TRUE.equals rather than unboxing.
	 */
	private Boolean certification;		// 是否实名认证

	private Boolean enterpriseAuth;		// 是否企业认证

	private List<String> tags;		// 标签

	private Account account;		// 账户

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getConstellation() {
		return constellation;
	}

	public void setConstellation(String constellation) {
		this.constellation = constellation;
	}

	public Integer getAgeGroup() {
		return ageGroup;
	}

	public void setAgeGroup(Integer ageGroup) {
		this.ageGroup = ageGroup;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getIndustry() {
		return industry;
	}

	public void setIndustry(String industry) {
		this.industry = industry;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getCompanyMail() {
		return companyMail;
	}

	public void setCompanyMail(String companyMail) {
		this.companyMail = companyMail;
	}

	public String getProfession() {
		return profession;
	}

	public void setProfession(String profession) {
		this.profession = profession;
	}

	public String getIdentityCard() {
		return identityCard;
	}

	public void setIdentityCard(String identityCard) {
		this.identityCard = identityCard;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public Boolean getCertification() {
		return certification;
	}

	public void setCertification(Boolean certification) {
		this.certification = certification;
	}

	public Boolean getEnterpriseAuth() {
		return enterpriseAuth;
	}

	public void setEnterpriseAuth(Boolean enterpriseAuth) {
		this.enterpriseAuth = enterpriseAuth;
	}

	/**
	 * Returns the list itself, not a copy, so edits made through it change this User.
	 */
	public List<String> getTags() {
		return tags;
	}

	public void setTags(List<String> tags) {
		this.tags = tags;
	}

	/**
	 * Returns the nested Account object itself, which is null when it was never set.
	 */
	public Account getAccount() {
		return account;
	}

	public void setAccount(Account account) {
		this.account = account;
	}

}
