/*
 * When run from the handler, passes the prepared message to the listener held by its parent
 * FavoriteUpdateCallback, and always reports isSuccess as true.
 */
package co.kr.braterex.youfirsttab.manager.favorite;

/**
 * 관심종목 추가/삭제, 수정 ResultListener를 호출하여 결과값을 전달한다.
 */
class PostResultRunnable implements Runnable
{
    final FavoriteUpdateCallback parent;
    final String message;

    PostResultRunnable( FavoriteUpdateCallback parent, String message)
    {
        this.parent = parent;
        this.message = message;
    }

    @Override
    public void run()
    {
        parent.responseCallback.onResult( true, message );
    }
}
