/*
 * Checked exception with the four usual constructors, each passing its message, cause or both
 * straight to Exception; it adds no fields.
 */
package com.huawei.dsm.filemanager.account.login;

public class UpdateException extends Exception
{
  private static final long serialVersionUID = 2367546928608282484L;

  public UpdateException()
  {
  }

  public UpdateException(String paramString)
  {
    super(paramString);
  }

  public UpdateException(String paramString, Throwable paramThrowable)
  {
    super(paramString, paramThrowable);
  }

  public UpdateException(Throwable paramThrowable)
  {
    super(paramThrowable);
  }
}
