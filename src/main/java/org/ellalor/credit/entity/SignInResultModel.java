package org.ellalor.credit.entity;

import java.util.List;

/**
 * The result of a check-in: the awards it brought, first one first.
 */
public class SignInResultModel {
    public List<AwardInfo> awards;
}
