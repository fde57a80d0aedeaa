/*
 * Holds the user's loan profile: identity, education, work, assets, credit and desired loan, plus
 * a percent value, all as Strings. toString prints most of these fields on one line.
 */
package com.jalnenor.app.entity;

import java.io.Serializable;

/**
 * @description 我的贷款信息
 */
public class UserInformationEntity implements Serializable {

   public String accountLabel;
   public String accountName;//	用户姓名
   public String companyName;//	公司名称
   public String education;//	学历
   public String email;
   public String idCode;//	证件号
   public String ifMarriage;
   public String incomeSituation;
   public String inschoolTime;//	入学时间
   /**
    * The codes in the note are Strings, so compare with "2".equals(isCredit) rather than ==.
    */
   public String isCredit;//	是否有征信(1无 2逾期3无征信4有征信)
   public String isHostCar;//	是否有车
   public String isHostGjj;//	是否有公积金
   public String isHostHouse;//	''是否有房
  public   String isHostSb;//	是否有社保
  public   String liveAddress;//	常住地址
  public   String loanQuota;//	贷款额度
  public   String loanTimeLimit;//	贷款日期
  public   String schoolName;//	学校名称
  public   String workAddress;//	'工作地址'
  public   String workAge;//	工作年龄
  public   String workCityAreaName;//	工作城市
  public   String workCityName;//	工作地址
  public   String workIncome;
  public   String workIncomeProve;//	工作证明
  public   String workProvName;//	工作省
  public String percent;




	/**
	 * Prints every field except accountLabel, email, ifMarriage and incomeSituation. Some values
	 * are quoted and some are not: with isCredit set to "2" and schoolName to "abc", the output
	 * holds isCredit=2 but schoolName='abc'. A null value prints as null, or as 'null' in the
	 * quoted form.
	 */
	@Override
	public String toString() {
		return "UserInformationEntity{" +
				"accountName='" + accountName + '\'' +
				", companyName='" + companyName + '\'' +
				", education='" + education + '\'' +
				", idCode='" + idCode + '\'' +
				", inschoolTime=" + inschoolTime +
				", isCredit=" + isCredit +
				", isHostCar=" + isHostCar +
				", isHostGjj=" + isHostGjj +
				", isHostHouse=" + isHostHouse +
				", isHostSb=" + isHostSb +
				", liveAddress='" + liveAddress + '\'' +
				", loanQuota=" + loanQuota +
				", loanTimeLimit='" + loanTimeLimit + '\'' +
				", schoolName='" + schoolName + '\'' +
				", workAddress='" + workAddress + '\'' +
				", workAge='" + workAge + '\'' +
				", workCityAreaName='" + workCityAreaName + '\'' +
				", workCityName='" + workCityName + '\'' +
				", workIncome=" + workIncome +
				", workIncomeProve=" + workIncomeProve +
				", workProvName='" + workProvName + '\'' +
				", percent='" + percent + '\'' +
				'}';
	}
}
