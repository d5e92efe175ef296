// Stand-in for Tencent YSDK (a sign-in and billing service, not rebuilt here): a relation query's result.
package com.tencent.ysdk.module.user;

public class UserRelationRet {
}
