package app.model2;

import base.BaseModel;

public class Pager extends BaseModel<Pager.PageInfo> {
  public static class PageInfo {
    public PageInfo() {
    }
  }
}
