{"posts":[
{"id":"1","message":"Clone Chat","appicon":"clone-chat","applink":"com.example.clonechat"},
{"id":"2","message":"Twin Mail","appicon":"twin-mail","applink":"com.example.twinmail"}
]}
