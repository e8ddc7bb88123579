package com.altalor.languagelib;

public final class R
{
    private R() {}

    public final static class string
    {
        private string() {}

        public final static int app_name = 2131689501;
    }
}
