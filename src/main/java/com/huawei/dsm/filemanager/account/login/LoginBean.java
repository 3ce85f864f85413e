/*
 * Holds one saved login record (numeric id, dsmid, country number, phone, password and update
 * time) as a plain mutable bean. It has a no-argument constructor and one that fills every field.
 * id and updatetime are boxed Integer and Long, so they can be null when not yet known. Getters
 * and setters do no checks or conversion.
 */
package com.huawei.dsm.filemanager.account.login;

public class LoginBean
{
  private String countryNum;
  private String dsmid;
  private Integer id;
  private String password;
  private String phone;
  private Long updatetime;

  public LoginBean()
  {
  }

  /**
   * The argument order is id, dsmid, countryNum, phone, password, updatetime, which differs from
   * the order the fields are declared in.
   */
  public LoginBean(Integer id, String dsmid, String countryNum, String phone, String password, Long updatetime)
  {
    this.id = id;
    this.dsmid = dsmid;
    this.countryNum = countryNum;
    this.phone = phone;
    this.password = password;
    this.updatetime = updatetime;
  }

  public String getCountryNum()
  {
    return this.countryNum;
  }

  public String getDsmid()
  {
    return this.dsmid;
  }

  public Integer getId()
  {
    return this.id;
  }

  public String getPassword()
  {
    return this.password;
  }

  public String getPhone()
  {
    return this.phone;
  }

  public Long getUpdatetime()
  {
    return this.updatetime;
  }

  public void setCountryNum(String countryNum)
  {
    this.countryNum = countryNum;
  }

  public void setDsmid(String dsmid)
  {
    this.dsmid = dsmid;
  }

  public void setId(Integer id)
  {
    this.id = id;
  }

  public void setPassword(String password)
  {
    this.password = password;
  }

  public void setPhone(String phone)
  {
    this.phone = phone;
  }

  public void setUpdatetime(Long updatetime)
  {
    this.updatetime = updatetime;
  }
}
