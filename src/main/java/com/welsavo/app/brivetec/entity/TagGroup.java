/*
 * Groups tags into user, top and other lists, selected by the TYPE_ constants. Each list getter
 * stamps an icon resource on every TagObject before returning it, so icons are rewritten on every
 * read. reFresh marks user tags hot when a creator tag in top shares their id. It then rebuilds
 * userAddTop as the user tags followed by the non-creator top tags. The setters must run first,
 * because the getters iterate their lists without a null check.
 */
package com.welsavo.app.brivetec.entity;

import com.welsavo.app.brivetec.R;
import com.welsavo.app.brivetec.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class TagGroup{


    /**
     * Values 0 to 2 act as section positions for getListByType and getTitleByType. getSize returns
     * 3 to match them.
     */
    public static final int TYPE_USER = 0;
    public static final int TYPE_TOP = 1;
    public static final int TYPE_OTHER = 2;
    private List<TagObject> other;
    private List<TagObject> top;
    private List<TagObject> user;
    /**
     * Starts empty and is refilled in place by reFresh, so a caller holding this reference sees
     * later updates.
     */
    private List<TagObject> userAddTop = new ArrayList<>();
    public void setOther(List<TagObject> other){
        this.other = other;
    }

    public void setTop(List<TagObject> top){
        this.top = top;
    }

    public void setUser(List<TagObject> user){
        this.user = user;
    }

    public List<TagObject> getOther(){
        // Overwrites any icon set earlier. If the same object also sits in top, whichever getter
        // ran last decides its icon.
        for (TagObject to:other){
            to.setIconRes(R.drawable.ic_normal);
        }

        return other;
    }

    public List<TagObject> getTop(){
        for (TagObject to:top){
            to.setIconRes(R.drawable.ic_popular);
        }
        return top;
    }

    public List<TagObject> getUser(){
        for (TagObject to:user){
            to.setIconRes(R.drawable.ic_normal);
        }
        return user;
    }

    public List<TagObject> getUserAddTop(){
        return userAddTop;
    }

    /**
     * Any type other than 0, 1 or 2 falls through to null.
     */
    public List<TagObject> getListByType(int type){
        switch (type){
            case TYPE_OTHER:{
                return getOther();
            }
            case TYPE_TOP:{
                return getTop();
            }
            case TYPE_USER:{
                return getUser();
            }

        }
        return null;
    }

    public void reFresh(){
        /**
         * 看現在user 有沒有
         */
        for (TagObject tagUser:getUser()){
            // Clearing first makes a user tag lose its hot flag once no creator top tag matches
            // it.
            tagUser.setHot(false);
        }
        // For example, with user tags of ids 4 and 7 and a creator top tag of id 7, only the user
        // tag with id 7 becomes hot. The nested loops compare every pair.
        for (TagObject tagObject:getIsCreatorOrNot(getTop(), true)){
            for (TagObject tagUser:getUser()){
                if (tagObject.getId() == tagUser.getId()){
                    tagUser.setHot(true);
                }
            }
        }
        // After reFresh, user tags carry ic_normal and top tags carry ic_popular, because each
        // getter stamps its icon as it is called.
        userAddTop.clear();
        userAddTop.addAll(getUser());
        // A non-creator top tag whose id also appears in user is still appended, so the same id
        // can occur twice.
        userAddTop.addAll(getIsCreatorOrNot(getTop(), false));
    }

    /**
     * With isCreator true only creator tags are kept, and with false only non-creator tags.
     * Together the two calls split the list.
     */
    private List<TagObject> getIsCreatorOrNot(List<TagObject> list,boolean isCreator){
        return (List) CollectionUtils.filter(list, new CollectionUtils.Predicate<TagObject>() {
            @Override
            public boolean apply(TagObject type) {
                if (isCreator){
                    return type.isCreator();
                }else{
                    return !type.isCreator();
                }
            }
        });
    }

    public int getSize(){
        return 3;
    }

    /**
     * Titles follow the same type values as getListByType, and unknown types return null.
     */
    public String getTitleByType(int type){
        switch (type){
            case TYPE_USER:{
                return "我要點評";
            }
            case TYPE_TOP:{
                return "熱門點評";
            }
            case TYPE_OTHER:{
                return "大家還說了些什麼";
            }
            default:return null;
        }
    }

    /**
     * Only position 0, the TYPE_USER value, shows the edit view and bottom line.
     */
    public boolean isShowEditViewAndBottomLine(int position){
        if (position == 0)
            return true;
        else
            return false;
    }

}
